/*
 * Shows a one-line privacy reminder in the shared privacy dialog layout, with one link that
 * triggers a caller-supplied callback instead of opening a URL. bindContentView parses the HTML
 * and getClickableHtml replaces every URLSpan with a ClickableSpan. That span calls
 * OnClickSpanListener.onClick and draws the link blue without underline. The listener given to the
 * constructor is what decides what a tap does.
 */
package com.galbemex.militarynews.views.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvivan.common.widget.dialogprivacy.PrivacyAdapter;
import com.galbemex.militarynews.R;

public class PrivacyTipAdapter extends PrivacyAdapter {
    /**
     * Callback for taps on the text's link; it receives no URL, so every link leads to the same
     * action.
     */
    public interface OnClickSpanListener {
        public void onClick();
    }

    private Context context = null;

    /**
     * A single anchor, so exactly one span is replaced and one tap target exists.
     */
    private String text = "需同意<a href=\"http://m.newsportal.example/privacy.html\">《个人信息保护指引》</a>后我们才能继续为您提供全面服务";

    /**
     * Called directly on every link tap, so a null listener throws NullPointerException at the
     * first tap.
     */
    private OnClickSpanListener onClickSpanListener = null;

    public PrivacyTipAdapter(Context context, OnClickSpanListener onClickSpanListener) {
        this.context = context;
        this.onClickSpanListener = onClickSpanListener;
    }

    @Override
    public View buildContentView(ViewGroup parent) {
        return LayoutInflater.from(this.context).inflate(R.layout.view_privacy_agreement_dialog_content, parent, false);
    }

    @Override
    public void bindContentView(View contentView) {
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_privacy_content);
        contentText.setText(getClickableHtml(this.text));
        // LinkMovementMethod is required for the ClickableSpan below to receive taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置协议对应链接的点击事件
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan spanUrl) {
        // Start, end and flags are saved before removal, since the removed span no longer reports
        // its range.
        int start = spannableStringBuilder.getSpanStart(spanUrl);
        int end = spannableStringBuilder.getSpanEnd(spanUrl);
        int flags = spannableStringBuilder.getSpanFlags(spanUrl);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The href is ignored; the tap only notifies the listener.
                onClickSpanListener.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Same opaque blue (41,130,234) and no underline as the agreement dialog, so both
                // dialogs style links alike.
                ds.setColor(Color.argb(255,41,130,234));
                ds.setUnderlineText(false);
            }
        };
        // The URL span goes, or the link movement would open the href as well.
        spannableStringBuilder.removeSpan(spanUrl);
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * 将HTML文本中的链接替换为可点击的链接
     */
    private CharSequence getClickableHtml(String htmlString) {
        Spanned spannedHtml = Html.fromHtml(htmlString);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Scans the full text for anchors; the replacement loop iterates this snapshot array, so
        // editing spans during it is fine.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
