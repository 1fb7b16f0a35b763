/*
 * Turns the first match of a pattern in a string into a tappable span inside a TextView, and gives
 * the match's two boundary characters a fixed feedback color. A listener interface lets the caller
 * react to the tap.
 */
package com.ralvevik.redpacket;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.ralvevik.uc.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanableUtil {
    /**
     * Only the first match is used. Example: text "Got [pkt]!" with a match at 4..9 makes 5..8
     * ("pkt") clickable and colors the brackets at 4 and 8. Without a match the plain text is
     * shown. The color parameter is a resource id, resolved again each time the span is drawn.
     */
    public static void setSpanableText(TextView tv, String textString, Pattern pattern, final int color, final SpannableStringOnClickListener listener){
        SpannableString spanableInfo = new SpannableString(textString);
        Matcher matcher = pattern.matcher(textString);
        if(matcher.find()){
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(AppContext.getInstance().getResources().getColor(color));
                    ds.setUnderlineText(false);
                }
            },matcher.start() + 1,matcher.end() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(AppContext.getInstance().getResources().getColor(R.color.bg_redpacket_feedback)), matcher.start(), matcher.start() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(AppContext.getInstance().getResources().getColor(R.color.bg_redpacket_feedback)), matcher.end() - 1, matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spanableInfo);
        // Without LinkMovementMethod a ClickableSpan never receives taps, so the movement method
        // is set even when nothing matched.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Callback fired when the matched span is tapped; it receives no arguments.
     */
    public interface SpannableStringOnClickListener{
        void onClick();
    }
}
