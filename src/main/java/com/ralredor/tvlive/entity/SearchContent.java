/*
 * Search entry made of a text and a long modifyTime, with equality over both fields and a hash
 * over the text alone.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class SearchContent implements Serializable {
    private String content;
    private long modifyTime;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof SearchContent) {
            SearchContent castObj = (SearchContent) obj;
            // Equal only when both content and modifyTime match; TextUtils.equals treats two null
            // contents as equal. Same text with different times gives two distinct entries.
            if (TextUtils.equals(castObj.content, this.content) && castObj.modifyTime == this.modifyTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes content alone, which is consistent with equals because equal objects share
        // content. Same-text entries with different times share a hash but stay unequal in a
        // HashSet.
        return content == null ? 0 : content.hashCode();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
