/*
 * An Html.TagHandler whose handleTag does nothing, so tags that Html.fromHtml does not handle
 * itself have no effect on the text.
 */
package com.norlerel.sale.module.mycenter;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

class VoucherDetailTagHandler implements Html.TagHandler {
    VoucherDetailTagHandler(VoucherDetailAc v) {
        activity = v;

    }

    public void handleTag(boolean flag, String s, Editable editable, XMLReader xmlreader) {
    }

    final VoucherDetailAc activity;
}
