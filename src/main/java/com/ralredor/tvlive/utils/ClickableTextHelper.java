/*
 * Builds a SpannableString in which one character range is clickable and drawn in a link colour,
 * and the text outside that range is drawn in a normal colour, then installs it on a TextView or
 * Button. Both setter methods resolve the text, pass it to buildLinkedText, and only install the
 * result, together with LinkMovementMethod, when it is non-null. ClickableColorSpan paints the
 * clickable range and forwards taps to an optional OnLinkClickListener.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class ClickableTextHelper {

  /**
   * Callback for a tap on the clickable range; it receives the widget that holds the text.
   */
  public interface OnLinkClickListener {
    void click(View view);
  }

  /**
   * Clickable span that paints with a fixed colour and an optional underline instead of the
   * theme's link style; a null listener makes taps do nothing.
   */
  public static class ClickableColorSpan extends ClickableSpan {
    int textColor;
    OnLinkClickListener clickListener;
    boolean underlined;

    public ClickableColorSpan(@ColorInt int color, OnLinkClickListener listener, boolean underlined) {
      this.textColor = color;
      this.clickListener = listener;
      this.underlined = underlined;
    }

    @Override
    public void onClick(@NonNull View widget) {
      if (clickListener != null) {
        clickListener.click(widget);
      }
    }

    /**
     * Replaces the paint's colour and underline flag rather than calling super, so the TextView's
     * link colour never applies to this range.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
      ds.setColor(this.textColor);
      ds.setUnderlineText(underlined);
    }
  }

  /**
   * 为TextView设置可点击文字。
   *
   * @param target        TextView 或 Button
   * @param stringId      字符串id
   * @param startIndex    可点击文字开始
   * @param endIndex      可点击文字结束
   * @param textColorId   非可点击文字颜色资源
   * @param clickColorId  可点击文字颜色资源
   * @param clickListener 点击监听，可空
   * @param underlined    是否需要带下划线的效果
   * @param <T>           TextView 或 Button
   */
  public static <T extends TextView> void setTextWithLinksFromRes(@NonNull T target,
                                                                  @StringRes int stringId,
                                                                  int startIndex,
                                                                  int endIndex,
                                                                  @ColorRes int textColorId,
                                                                  @ColorRes int clickColorId,
                                                                  OnLinkClickListener clickListener,
                                                                  boolean underlined) {
    // Resolves the string through the application context; a null context here throws
    // NullPointerException rather than returning quietly.
    String fullText = Objects.requireNonNull(
            Objects.requireNonNull(target.getContext()).getApplicationContext())
            .getString(stringId);
    SpannableString ss = buildLinkedText(target.getContext(), fullText, startIndex, endIndex,
            textColorId, clickColorId, clickListener, underlined);
    // A null result means empty text, and the target is then left unchanged; LinkMovementMethod is
    // required, or taps never reach the ClickableSpan.
    if (ss != null) {
      target.setMovementMethod(LinkMovementMethod.getInstance());
      target.setText(ss);
    }
  }

  /**
   * 为TextView设置可点击文字。
   *
   * @param target        TextView 或 Button
   * @param fullText      字符串
   * @param startIndex    可点击文字开始
   * @param endIndex      可点击文字结束
   * @param textColorId   非可点击文字颜色资源
   * @param clickColorId  可点击文字颜色资源
   * @param clickListener 点击监听，可空
   * @param underlined    是否需要带下划线的效果
   * @param <T>           TextView 或 Button
   */
  public static <T extends TextView> void setTextWithLinks(@NonNull T target,
                                                           String fullText,
                                                           int startIndex,
                                                           int endIndex,
                                                           @ColorRes int textColorId,
                                                           @ColorRes int clickColorId,
                                                           OnLinkClickListener clickListener,
                                                           boolean underlined) {
    // Same flow as the resource variant but takes the text directly; a null or empty string leaves
    // the target untouched.
    SpannableString ss = buildLinkedText(Objects.requireNonNull(
            target.getContext()).getApplicationContext(),
            fullText, startIndex, endIndex,
            textColorId, clickColorId, clickListener, underlined);
    if (ss != null) {
      target.setMovementMethod(LinkMovementMethod.getInstance());
      target.setText(ss);
    }
  }

  /**
   * Returns null for empty text, plain unstyled text when the range is invalid, and otherwise text
   * with coloured spans around [startIndex, endIndex) and a ClickableColorSpan over it. Example:
   * "Read terms" (length 10), start 5, end 10 colours [0,5) normally and makes [5,10) clickable.
   */
  public static SpannableString buildLinkedText(@NonNull Context context,
                                                String fullText,
                                                int startIndex,
                                                int endIndex,
                                                @ColorRes int textColorId,
                                                @ColorRes int clickColorId,
                                                OnLinkClickListener clickListener,
                                                boolean underlined) {


    // The null check on context still runs despite the @NonNull annotation, so a null context
    // yields null rather than an exception.
    if (context == null || TextUtils.isEmpty(fullText)) {
      return null;
    }

    // The application context is used only to resolve the two colour resources.
    context = context.getApplicationContext();
    SpannableString ss = new SpannableString(fullText);
    // Any exception, such as an unknown colour id or a negative startIndex rejected by setSpan, is
    // swallowed, and the text is returned with whatever spans were already set.
    try {
      int textColor = ContextCompat.getColor(context, textColorId);
      int linkColor = ContextCompat.getColor(context, clickColorId);

      int maxLength = fullText.length();

      // Empty or reversed ranges and ranges past the end skip all styling. Example: length 10 with
      // start 4 and end 4, or with end 11, returns the plain text.
      if (startIndex >= endIndex || endIndex > maxLength) {
        return ss;
      }


      // Normal colour goes only on the parts that exist: after the range when it starts at 0,
      // before it when it reaches the end, on both sides otherwise; a range covering the whole
      // text gets no normal-colour span.
      if (startIndex == 0) {
        // 可点击文字从头开始
        if (endIndex < maxLength) {
          // 可点击文字不是末尾
          ss.setSpan(new ForegroundColorSpan(textColor),
                  endIndex, maxLength,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
      } else if (startIndex > 0) {
        // 可点击文字不是从头开始

        if (endIndex < maxLength) {
          // 可点击文字不是从头开始，不是末尾
          ss.setSpan(new ForegroundColorSpan(textColor),
                  0, startIndex,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

          // Middle case. Example: length 10, start 3, end 6 colours [0,3) and [6,10) normally.
          ss.setSpan(new ForegroundColorSpan(textColor),
                  endIndex, maxLength,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (endIndex == maxLength) {
          // 可点击文字不是从头开始，是末尾
          ss.setSpan(new ForegroundColorSpan(textColor),
                  0, startIndex,
                  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
      }

      // INCLUSIVE_EXCLUSIVE means text inserted at startIndex later joins the clickable range,
      // while text inserted at endIndex does not.
      ss.setSpan(new ClickableColorSpan(linkColor, clickListener, underlined),
              startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    } catch (Exception ignored) {

    }

    return ss;
  }
}
