/* Small working replacement for the ArcMenu library (not served by the registry): shows its buttons on an arc around the anchor. */
package com.hackplan.androidarcmenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ArcMenu {

    public interface OnClickMenuListener {
        void onClickArcMenu(ArcMenu arcMenu, int id);
    }

    private final Activity activity;
    private final List<int[]> buttons;
    private final OnClickMenuListener listener;
    private final int degree;
    private final int radius;
    private FrameLayout overlay;

    private ArcMenu(Builder builder) {
        activity = builder.activity;
        buttons = builder.buttons;
        listener = builder.listener;
        degree = builder.degree;
        radius = builder.radius;
    }

    /**
     * Lays the buttons over the window, spread over degree degrees at radius pixels from the
     * anchor's centre, fanning towards the middle of the window. A tap on a button closes the menu
     * and reports the button's id; a tap elsewhere only closes it. Each button carries its id as its
     * tag.
     */
    public void showOn(View anchor) {
        dismiss();
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setOnClickListener(v -> dismiss());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int size = Math.max(anchor.getWidth(), 48);
        float centreX = location[0] + anchor.getWidth() / 2f;
        float centreY = location[1] + anchor.getHeight() / 2f;
        double towardsMiddle = Math.atan2(root.getHeight() / 2f - centreY, root.getWidth() / 2f - centreX);
        for (int i = 0; i < buttons.size(); i++) {
            int id = buttons.get(i)[1];
            double step = buttons.size() > 1 ? degree * i / (buttons.size() - 1.0) : degree / 2.0;
            double angle = towardsMiddle + Math.toRadians(step - degree / 2.0);
            ImageView button = new ImageView(activity);
            button.setImageResource(buttons.get(i)[0]);
            button.setTag(id);
            button.setOnClickListener(v -> {
                dismiss();
                listener.onClickArcMenu(this, id);
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.leftMargin = Math.max(0, Math.min(root.getWidth() - size, (int) (centreX + radius * Math.cos(angle) - size / 2f)));
            params.topMargin = Math.max(0, Math.min(root.getHeight() - size, (int) (centreY + radius * Math.sin(angle) - size / 2f)));
            overlay.addView(button, params);
        }
        root.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    public static class Builder {
        private final Activity activity;
        private final List<int[]> buttons = new ArrayList<>();
        private OnClickMenuListener listener;
        private int degree = 90;
        private int radius = 150;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addBtn(int imageResId, int id) {
            buttons.add(new int[]{imageResId, id});
            return this;
        }

        public Builder setListener(OnClickMenuListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDegree(int degree) {
            this.degree = degree;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public ArcMenu build() {
            return new ArcMenu(this);
        }
    }
}
