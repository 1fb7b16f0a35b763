/*
 * Makes the first regex match in a text clickable and coloured. The characters between the match's
 * first and last character get a ClickableSpan that calls the listener, and those two outer
 * characters take a fixed feedback colour; later matches are not styled.
 */
package com.rentedex.redpacket;

import android.text.SpannableString;
import android.text.Spanned;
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
     * color is a colour resource id, resolved on each draw. For example, with pattern \[.*?\] on
     * "see [details] now", the match covers 4 to 13: "details" (5 to 12) becomes the link, and the
     * brackets at 4 and 12 are coloured.
     */
    public static void setSpanableText(TextView tv,String textString, Pattern pattern,final int color, final SpannableStringOnClickListener listener){
        SpannableString spanableInfo = new SpannableString(textString);
        Matcher matcher = pattern.matcher(textString);
        if(matcher.find()){
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    listener.onClick();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(AppContext.getInstance().getResources().getColor(color));
                    // Drops the default link underline, so only the colour marks the link.
                    ds.setUnderlineText(false);
                }
            }, matcher.start()+1, matcher.end()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colour the enclosing characters of the match
            spanableInfo.setSpan(new ForegroundColorSpan(AppContext.getInstance().getResources().getColor(R.color.bg_redpacket_feedback)),matcher.start(),matcher.start()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(AppContext.getInstance().getResources().getColor(R.color.bg_redpacket_feedback)),matcher.end()-1,matcher.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spanableInfo);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn but
        // does not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static interface SpannableStringOnClickListener{
        public void onClick();
    }
}
