package com.norlerel.sale.util;

import android.text.Html;

/**
 * Text clean-up for names and HTML texts from the server.
 */
public class StringUtil {

    /** A name for display: null becomes "", surrounding blanks are dropped. */
    public static String formatText(String text) {
        return text == null ? "" : text.trim();
    }

    /** Turns HTML-escaped text (&lt;p&gt;...) back into markup. */
    public static String unescape(String text) {
        return text == null ? "" : Html.fromHtml(text).toString();
    }

    /** Drops the tags that Html.fromHtml can't show (script and style blocks, comments). */
    public static String stripHtml(String html) {
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("(?s)<!--.*?-->", "");
    }
}
