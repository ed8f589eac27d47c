/*
 * Built once per screen from a Builder that holds the resources and texts for both looks, and
 * driven only by MultiChoiceAdapter's update calls carrying the current count. A zero count
 * restores the theme colours and the default title, icon and listener. Any other count paints the
 * multi-choice colours, writes a count title and makes the navigation button clear the adapter's
 * selection. The Builder itself is kept as the settings, so values set on it after build also take
 * effect.
 */
package com.talverel.secretsafe.rp.multichoice;

import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.talverel.secretsafe.rp.R;

/**
 * Switches a Toolbar between its default look and the selection look: the count of selected
 * items on the multi-choice colours, with a navigation icon that clears the selection.
 */
public class MultiChoiceToolbar {

    private final Builder settings;
    private final AppCompatActivity activity;
    private final Toolbar toolbar;

    private MultiChoiceToolbar(Builder builder) {
        settings = builder;
        activity = builder.activity;
        toolbar = builder.toolbar;
    }

    /** A colour of the theme, e.g. its colorPrimary: the toolbar's colours while nothing is selected. */
    private int themeColour(int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        // With resolveRefs true, data holds the resolved colour int when the attribute is a
        // colour.
        return value.data;
    }

    void update(final MultiChoiceAdapter<?> adapter, int count) {
        if (count == 0) {
            toolbar.setBackgroundColor(themeColour(R.attr.colorPrimary));
            activity.getWindow().setStatusBarColor(themeColour(R.attr.colorPrimaryDark));
            // A null title or a zero icon leaves the toolbar's current one in place, but the
            // default listener is set even when it is null.
            if (settings.defaultTitle != null)
                toolbar.setTitle(settings.defaultTitle);
            if (settings.defaultIcon != 0)
                toolbar.setNavigationIcon(settings.defaultIcon);
            toolbar.setNavigationOnClickListener(settings.defaultListener);
            return;
        }
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, settings.multiColour));
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, settings.multiDarkColour));
        // A plurals resource takes precedence over the quantifier; e.g. count 2 with quantifier
        // "items" gives "2 items". With neither set, the title is not changed.
        if (settings.pluralsRes != 0)
            toolbar.setTitle(activity.getResources().getQuantityString(settings.pluralsRes, count, count));
        else if (settings.quantifier != null)
            toolbar.setTitle(count + " " + settings.quantifier);
        // The navigation icon is not changed here, so the default icon stays and now clears the
        // selection instead.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.deselectAll();
            }
        });
    }

    public static class Builder {
        private final AppCompatActivity activity;
        private final Toolbar toolbar;
        /**
         * The colour fields are resource ids later passed to ContextCompat.getColor, so
         * setMultiChoiceColours must be called before the first non-zero count; a defaultIcon of 0
         * means none.
         */
        private int multiColour, multiDarkColour, defaultIcon;
        private View.OnClickListener defaultListener;
        private String defaultTitle, quantifier;
        private int pluralsRes;

        public Builder(AppCompatActivity activity, Toolbar toolbar) {
            this.activity = activity;
            this.toolbar = toolbar;
        }

        public Builder setMultiChoiceColours(int colourRes, int darkColourRes) {
            multiColour = colourRes;
            multiDarkColour = darkColourRes;
            return this;
        }

        public Builder setDefaultIcon(int drawableRes, View.OnClickListener listener) {
            defaultIcon = drawableRes;
            defaultListener = listener;
            return this;
        }

        public Builder setTitles(String defaultTitle, String quantifier) {
            this.defaultTitle = defaultTitle;
            this.quantifier = quantifier;
            return this;
        }

        /**
         * Calling both setTitles overloads keeps both values, and the plurals one still wins at
         * update.
         */
        public Builder setTitles(String defaultTitle, int pluralsRes) {
            this.defaultTitle = defaultTitle;
            this.pluralsRes = pluralsRes;
            return this;
        }

        public MultiChoiceToolbar build() {
            return new MultiChoiceToolbar(this);
        }
    }
}
