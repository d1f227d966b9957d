/*
 * Fills a privacy dialog with an HTML welcome text whose links open in the app's WebActivity.
 * bindContentView converts the HTML to spans with Html.fromHtml, then getClickableHtml swaps every
 * URLSpan for a ClickableSpan. That span launches WebActivity with the link's URL and draws it
 * blue without underline. LinkMovementMethod on the TextView is what routes taps to those spans.
 */
package com.galbemex.militarynews.views.privacy;

import android.app.Activity;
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
import com.galbemex.militarynews.activity.WebActivity;

/**
* 用来显示服务协议
*/
public class PrivacyAgreementAdapter extends PrivacyAdapter {
    /**
     * Used both to inflate the layout and, cast to Activity, to launch WebActivity, so it must be
     * an Activity for links to open.
     */
    private Context context = null;

    /**
     * The HTML holds two anchors, each becoming one clickable link; each <br/> becomes a line
     * break after fromHtml.
     */
    private String text = "欢迎您使用环球新军事！我们将通过<a href=\"http://m.newsportal.example/privacy.html\">《隐私协议》</a>和<a href=\"http://m.newsportal.example/proto.html\">《用户服务协议》</a>帮助您了解我们收集、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的对应关系。此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护您的个人信息所采用的安全技术。点击同意按钮代表你已知悉并同意前述协议及以下约定：<br/>1. 在在浏览使用时，我们可能会申请设备信息权限，用于推送和安全风控，并申请存储权限，用于缓存提升您的浏览体验。<br/>2. 我们可能会申请位置权限，用于丰富信息推荐纬度。<br/>无相关权限时仅提供基本服务。";



    /**
     * 构造器
     */
    public PrivacyAgreementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View buildContentView(ViewGroup parent) {
        // Passing parent supplies layout params, while attachToRoot false leaves adding the view
        // to the caller.
        return LayoutInflater.from(this.context).inflate(R.layout.view_privacy_agreement_dialog_content, parent, false);
    }

    @Override
    public void bindContentView(View contentView) {
        TextView contentText = (TextView) contentView.findViewById(R.id.tv_privacy_content);
        contentText.setText(getClickableHtml(this.text));
        // Without a movement method the TextView ignores taps on spans and ClickableSpan.onClick
        // never fires.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 设置协议对应链接的点击事件
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan spanUrl) {
        // The range and flags are read before removeSpan, after which getSpanStart and getSpanEnd
        // would return -1.
        int start = spannableStringBuilder.getSpanStart(spanUrl);
        int end = spannableStringBuilder.getSpanEnd(spanUrl);
        int flags = spannableStringBuilder.getSpanFlags(spanUrl);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = spanUrl.getURL();
                try {
                    // A non-Activity context makes the cast throw ClassCastException, which the
                    // catch absorbs, so the tap only prints the stack trace and URL.
                    WebActivity.launch((Activity) context,  url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Opaque blue (alpha 255, RGB 41,130,234) replaces the default link colour.
                ds.setColor(Color.argb(255,41,130,234));
                ds.setUnderlineText(false);
            }
        };
        // The URL span goes, or the link movement would open the href in the browser as well.
        spannableStringBuilder.removeSpan(spanUrl);
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * 将HTML文本中的链接替换为可点击的链接
     */
    private CharSequence getClickableHtml(String htmlString) {
        Spanned spannedHtml = Html.fromHtml(htmlString);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every anchor across the whole text; here that is two spans, the privacy and
        // service links.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        // The loop walks the array taken before any change, so replacing spans inside it does not
        // disturb the iteration.
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
