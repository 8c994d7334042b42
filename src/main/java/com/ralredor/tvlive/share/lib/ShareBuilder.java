/*
 * Holds one text value behind a private constructor; instances come only from create(), and the
 * chainable setter returns the same builder.
 */
package com.ralredor.tvlive.share.lib;

public class ShareBuilder {
  public static ShareBuilder create() {
    return new ShareBuilder();
  }
  public ShareBuilder withTitle(String title) {
    return this;
  }
  private String text;
  private ShareBuilder() {
  }
  public String getText() {
    return text;
  }
  public ShareBuilder setText(String text) {
    this.text = text;
    return this;
  }
}
