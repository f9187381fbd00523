/* Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), written for this app: see the class comment. */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for MaterialScrollBar's alphabet indicator: shows the letter an
 * {@link INameableAdapter} gives for the element under the handle.
 */
public class AlphabetIndicator extends Indicator {

    public AlphabetIndicator(Context context) {
    }

    @Override
    String getText(RecyclerView.Adapter<?> adapter, int position) {
        if (!(adapter instanceof INameableAdapter)) {
            return null;
        }
        Character letter = ((INameableAdapter) adapter).getCharacterForElement(position);
        return letter == null ? null : letter.toString();
    }
}
