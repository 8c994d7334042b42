/*
 * String helpers for URL query strings and for keyword highlighting in a TextView. splitUrlParams
 * uses parseQueryInto to fill a map, and addOrReplaceQueryParam rewrites a link's query.
 */
package com.ralredor.tvlive.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextHelper {
	/**
	 * If the key appears anywhere in the link, every "key=..." run up to the next '&' is replaced.
	 * The key is used as a regular expression. Otherwise the pair is added as described below.
	 */
	public static String addOrReplaceQueryParam(String link,String key,String value){
		if(link.contains(key)){
			return link.replaceAll("("+key+"=[^&]*)",key+"="+value);
		}

		StringBuilder sb = new StringBuilder();
		int index = link.indexOf("?");
		int fragmentIndex = link.indexOf("#");
		// When a fragment follows the query, the pair is put right after '?' so that it stays
		// before '#'. For example, "a?x=1#f" becomes "a?k=v&x=1#f", while "a?#f" becomes "a?k=v#f"
		// with no '&'.
		if(fragmentIndex > 0 && index > 0 && fragmentIndex > index){
			String[] urls = link.split("\\?");
			if(urls.length == 2){
				sb.append(urls[0]);
				sb.append("?");
				sb.append(key);
				sb.append("=");
				sb.append(value);
				if(fragmentIndex - index >2){
					sb.append("&");
				}
				sb.append(urls[1]);
				return sb.toString();
			}
		}

		sb.append(link);
		if(link.contains("?")){
			sb.append("&");
		}else{
			sb.append("?");
		}
		// With an empty key only the value is appended, for example "a" plus "v" gives "a?v".
		if(TextUtils.isEmpty(key)){
			sb.append(value);
		}else{
			sb.append(key);
			sb.append("=");
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * Pairs without '=' or with an empty value are skipped. A key already in the map keeps its
	 * earlier value. Text after a second '=' is dropped, so "a=b=c" stores a→b.
	 */
	public static void parseQueryInto(Map<String, String> queryTarget, String queryStr) {
		String[] pairs = queryStr.split("&");
		for (String var : pairs) {
			String[] entry = var.split("=");
			if (entry != null && entry.length > 1 && !queryTarget.containsKey(entry[0]))
				queryTarget.put(entry[0], entry[1]);
		}
	}

	/**
	 * Colours, and optionally underlines, every case-insensitive match of target in the text after
	 * line breaks are removed. The colour argument is a resource id resolved through the view's
	 * resources.
	 */
	public static void highlightKeyword(TextView textView, String targetText, String target, @ColorRes int red, boolean highlightUnderLine) {
		if (TextUtils.isEmpty(targetText)) {
			textView.setText("");
			return;
		}
		if (TextUtils.isEmpty(target)) {
			textView.setText(targetText);
			return;
		}

		targetText = targetText.replaceAll("\r|\n", "");
		int len = target.length();
		int index = 0;
		List<Integer> list = new ArrayList<>();
		// Searching continues from just past each match, so matches never overlap. In "aaaa", "aa"
		// is found at 0 and 2.
		while (index < targetText.length()) {
			index = targetText.toLowerCase().indexOf(target.toLowerCase(), index);
			if (index >= 0) {
				list.add(index);
			} else {
				break;
			}
			index += len;
		}
		if (list.size() == 0) {
			textView.setText(targetText);
			return;
		}
		int redColor = textView.getResources().getColor(red);
		// If the first match ends past 30 chars, the text shown is "..." plus the text from el,
		// and all spans shift left by el-3. For example, a match at 40 with length 5 gives el=15
		// and a span from 28 to 33. The cut never passes the first match, so a keyword longer
		// than 30 chars starts right after the "...".
		int el = Math.min(list.get(0).intValue() - 30 + len, list.get(0).intValue());
		SpannableString str = new SpannableString(el > 0 ? "..." + targetText.substring(el) : targetText);

		int end;
		int length = str.length();
		for (int position : list) {
			if (el > 0) {
				position = position - el + 3;
			}
			end = position + len;
			// A span is clipped to the end of the shown text.
			if (length < end) {
				end = length;
			}
			if (end >= position) {
				str.setSpan(new ForegroundColorSpan(redColor), position, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (highlightUnderLine) {
					str.setSpan(new UnderlineSpan(), position, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		textView.setText(str);
	}

	/**
	 * Returns the part before '?' and adds the query pairs to target. A URL with no '?' or more
	 * than one '?' is returned unchanged, and the map is left untouched.
	 */
	public static String splitUrlParams(Map<String, String> target, String url) {
		if (TextUtils.isEmpty(url))
			return url;
		String[] groups = url.split("\\?");
		if (groups == null || groups.length != 2) {
			return url;
		}
		parseQueryInto(target, groups[1]);
		return groups[0];
	}
}
