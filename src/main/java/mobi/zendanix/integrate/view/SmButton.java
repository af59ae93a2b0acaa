/*
 * The SDK's button: a Button whose label is set with setContent.
 */
package mobi.zendanix.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SmButton extends Button {

    public SmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    public void setContent(String content) {
        setText(content);
    }
}
