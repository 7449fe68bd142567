/*
 * CoordinatorLayout behavior that moves a floating action button as a Snackbar or Toolbar moves.
 * When a snackbar appears, the button rises to sit just above it. When the toolbar scrolls, the
 * button slides down off the screen by the same fraction of the action bar height that the toolbar
 * has moved. The action bar height is read from the theme once, in the constructor.
 */
package statussaver.chatlock.chatlockforwhatsapp.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class ScrollingFABBehaviour extends CoordinatorLayout.Behavior<FloatingActionButton> {
    private static boolean flagOne = false;
    private static boolean flagTwo = false;
    private int actionBarSize;

    /**
     * Resolves the theme's actionBarSize in pixels, or 0 when the attribute is not set.
     */
    public static int getActionBarSize(Context context) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{R.attr.actionBarSize});
        int dimension = (int) attributes.getDimension(0, 0.0f);
        attributes.recycle();
        return dimension;
    }

    public ScrollingFABBehaviour(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.actionBarSize = getActionBarSize(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, View view) {
        // Only these two view types are tracked as dependencies; onDependentViewChanged handles each.
        return (view instanceof Snackbar.SnackbarLayout) || (view instanceof Toolbar);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, View view) {
        if (view instanceof Snackbar.SnackbarLayout) {
            // Example: with a coordinator 1000 px tall and the snackbar's top at y = 900, the
            // translation is -100, which lifts the button 100 px above the snackbar.
            floatingActionButton.setTranslationY(-(coordinatorLayout.getHeight() - view.getY()));
        }
        if (view instanceof Toolbar) {
            // Move the button out of view in proportion to how far the toolbar has scrolled
            float y = view.getY() / this.actionBarSize;
            // Example: with actionBarSize 56 and the toolbar at y = -28, the ratio is -0.5. With a
            // button 56 px high and a 16 px bottom margin, the translation is -(72 × -0.5) = 36,
            // so the button moves down 36 px.
            floatingActionButton.setTranslationY(-((floatingActionButton.getHeight() + ((CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams()).bottomMargin) * y));
        }
        // Returning true tells CoordinatorLayout that the button's position changed.
        return true;
    }
}
