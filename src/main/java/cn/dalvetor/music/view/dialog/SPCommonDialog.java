/*
 * Builds a modal dialog from the values collected on a Builder. setup() reads the builder and adds
 * up to four parts to the base dialog's container, in this order: a content text, a title with a
 * close button, a confirm button and a cancel button, each only when its text is non-null. Later
 * parts re-anchor earlier ones: the content first pins to the container top, then moves below the
 * title, and ends above the confirm button. Both buttons report through one OnAction callback with
 * their own label, and hide() runs a 100 ms hide animation before dismissing the window.
 */
package cn.dalvetor.music.view.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;

public class SPCommonDialog extends SPBaseDialog {

    /**
     * Public view references; setup() keeps its title view in a local variable, so this titleView
     * field is not assigned there.
     */
    public SPTextView titleView;
    public SPTextView contentView;
    /**
     * Null when the builder's cancel or confirm text was null, since setup() creates each button
     * only for non-null text.
     */
    public SPButton cancelBtn;
    public SPButton confirmButton;

    /**
     * Set only by the two-argument constructor; setup() reads every option from it.
     */
    public Builder builder;

    /**
     * Collects dialog options through chained setters that each return the builder. Colours and
     * texts are read once in setup(), while action and the two labels are looked up again on each
     * button click.
     */
    public static class Builder {

        public Context context;
        public String title;
        /**
         * Colour ints default to 0, and setup() treats 0 as unset and falls back to the dialog's
         * own colours, so a fully transparent 0x00000000 cannot be chosen.
         */
        public int titleColor;
        /**
         * Holds a String or a Spanned; setup() puts text only from those types into the view and
         * adds an empty text view for anything else.
         */
        public Object content;
        public String confirm;
        public String cancel;
        public int confirmBackgroundColor;
        public int confirmTextColor;
        public int cancelBackgroundColor;
        public int cancelTextColor;

        /**
         * Package-private, unlike the other fields; both buttons call it with their label text.
         */
        OnAction action;

        public Builder setConfirmBackgroundColor(int confirmBackgroundColor) {
            this.confirmBackgroundColor = confirmBackgroundColor;
            return this;
        }

        public Builder setConfirmTextColor(int confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder setCancelBackgroundColor(int cancelBackgroundColor) {
            this.cancelBackgroundColor = cancelBackgroundColor;
            return this;
        }

        public Builder setCancelTextColor(int cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public static Builder of(Context context) {
            return new Builder(context);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource at once through SPUtils.getString, so the builder stores
         * text and not the id; the other int-id setters do the same.
         */
        public Builder setTitle(int id) {
            this.title = SPUtils.getString(id);
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setContent(Spanned content) {
            this.content = content;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int stringId) {
            this.content = SPUtils.getString(stringId);
            return this;
        }


        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setConfirm(int stringId) {
            this.confirm = SPUtils.getString(stringId);
            return this;
        }

        public Builder setCancel(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setCancel(int stringId) {
            this.cancel = SPUtils.getString(stringId);
            return this;
        }

        public Builder setAction(OnAction action) {
            this.action = action;
            return this;
        }

        /**
         * Each call makes a new dialog that holds this same builder instance.
         */
        public SPCommonDialog build() {
            return new SPCommonDialog(context, this);
        }

    }


    /**
     * The builder must be stored before setup() runs, because setup() reads it throughout.
     */
    public SPCommonDialog(Context context, Builder builder) {
        super(context, true);
        this.builder = builder;

        setup();
    }

    /**
     * Leaves the builder field null.
     */
    public SPCommonDialog(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();

        // Outside taps do not close this dialog, so it closes through the close button or a caller
        // hiding it from the action callback.
        this.dismissOnTouchOutside = false;
        if (this.builder.content != null) {

            contentView = new SPTextView(getContext(), 8, SPColor.text);
            contentView.setLineHeightDp(24);
            contentView.setSingleLine(false);
            this.container.addViews(contentView);

            // SpannableStringBuilder is checked before Spanned because it is itself a Spanned.
            if (this.builder.content instanceof SpannableStringBuilder) {
                contentView.setText((SpannableStringBuilder) this.builder.content);
            } else if (this.builder.content instanceof String) {
                contentView.setText((String) this.builder.content);
            } else if (this.builder.content instanceof Spanned) {
                contentView.setText((Spanned) this.builder.content);
            }

            // Default placement at the container top; the title and confirm blocks below re-anchor
            // this view through SPDPLayout.update.
            SPDPLayout.init(contentView)
                    .widthMatchParent()
                    .padding(15).topToTopOf(this.container, 15)
                    .heightWrapContent();
        }

        if (this.builder.title != null) {

            SPImageButton closeBtn = new SPImageButton(getContext(), R.drawable.ic_close);
            // Closing through this button does not call the OnAction callback.
            closeBtn.setOnClickListener((v) -> {
                hide();
            });

            SPTextView titleView = new SPTextView(getContext(), SPSize.title, SPColor.text);
            // 0 means no title colour was set, so the text keeps SPColor.text.
            if (this.builder.titleColor != 0) {
                titleView.setTextColor(this.builder.titleColor);
            }
            titleView.setText(this.builder.title);
            titleView.setGravity(Gravity.CENTER);
            this.container.addViews(titleView, closeBtn);

            // The 56 dp close button sits at the container's left edge, centred vertically on the
            // title, while the title spans the width with 15 dp margins, so the two overlap and
            // the centred title stays centred on the dialog.
            SPDPLayout.init(closeBtn)
                    .size(56)
                    .padding(15)
                    .leftToLeftOf(this.container)
                    .centerY(titleView);

            SPDPLayout.init(titleView)
                    .rightToRightOf(this.container,15)
                    .topToTopOf(this.container, 15)
                    .leftToLeftOf(this.container,15)
                    .widthMatchConstraint();

            // Content exists here only because its block ran first; its top moves from the
            // container top to just under the title.
            if (contentView != null) {
                SPDPLayout.update(contentView)
                        .topToBottomOf(titleView);
            }
        }

        if (this.builder.confirm != null) {
            this.confirmButton = new SPButton(getContext(), SPSize.body, SPColor.white);

            // Background falls back to SPColor.primary when no confirm colour was set; the text
            // stays white from the constructor unless overridden.
            if (this.builder.confirmBackgroundColor != 0) {
                this.confirmButton.setBackgroundColor(this.builder.confirmBackgroundColor);
            } else {
                this.confirmButton.setBackgroundColor(SPColor.primary);
            }

            if (this.builder.confirmTextColor != 0) {
                this.confirmButton.setTextColor(this.builder.confirmTextColor);
            }

            this.confirmButton.setText(this.builder.confirm);
            this.confirmButton.setGravity(Gravity.CENTER);
            // The click does not dismiss the dialog. The callback gets the dialog and the confirm
            // label, for example "OK", so it can tell which button fired and hide the dialog if
            // wanted; equal labels make the two buttons indistinguishable.
            this.confirmButton.setOnClickListener((v) -> {
                if (this.builder.action != null) this.builder.action.onAction(this, builder.confirm);
            });
            this.container.addViews(confirmButton);

            // Alone, the confirm button fills the bottom row with 15 dp side margins; the cancel
            // block below narrows it when both exist.
            SPDPLayout.init(confirmButton)
                    .radius(10)
                    .height(40)
                    .rightToRightOf(this.container,15)
                    .bottomToBottomOf(this.container,15)
                    .leftToLeftOf(this.container,15)
                    .widthMatchConstraint();

            if (contentView != null) {
                SPDPLayout.update(contentView)
                        .bottomToTopOf(this.confirmButton, 15);
            }
        }


        if (this.builder.cancel != null) {
            this.cancelBtn = new SPButton(getContext(), SPSize.body, SPColor.text2);
            // Default cancel background, replaced just below when a cancel colour was set.
            this.cancelBtn.setBackgroundColor(SPColor.tagBackground);

            if (this.builder.cancelBackgroundColor != 0) {
                this.cancelBtn.setBackgroundColor(this.builder.cancelBackgroundColor);
            }

            if (this.builder.cancelTextColor != 0) {
                this.cancelBtn.setTextColor(this.builder.cancelTextColor);
            }

            this.cancelBtn.setGravity(Gravity.CENTER);
            this.cancelBtn.setText(this.builder.cancel);
            this.cancelBtn.setOnClickListener((v) -> {
                if (this.builder.action != null) this.builder.action.onAction(this, builder.cancel);
            });
            this.container.addViews(cancelBtn);

            // With both buttons, cancel takes the left part and confirm the right. They are joined
            // by 7 dp on each side, giving a 14 dp gap, and share the row between the 15 dp
            // margins through widthMatchConstraint.
            if(builder.confirm != null) {
                SPDPLayout.init(cancelBtn)
                        .radius(10)
                        .height(40)
                        .leftToLeftOf(container, 15)
                        .rightToLeftOf(confirmButton, 7)
                        .widthMatchConstraint()
                        .bottomToBottomOf(container, 15);

                SPDPLayout.update(confirmButton)
                        .leftToRightOf(cancelBtn, 7);
            } else {
                // A lone cancel button takes the full row with the primary colour, unless a cancel
                // background colour is set, and is 44 tall, against 40 in the two-button row.
                SPDPLayout.init(cancelBtn)
                        .radius(10)
                        .backgroundColor(this.builder.cancelBackgroundColor != 0
                                ? this.builder.cancelBackgroundColor : SPColor.primary)
                        .height(44)
                        .rightToRightOf(container, 15)
                        .bottomToBottomOf(container, 15)
                        .leftToLeftOf(container,15)
                        .widthMatchConstraint();
            }
        }

        // Runs last so the container wraps every child added above; it is centred vertically in
        // the root view, inset 30 in width, with 6 dp corners.
        SPDPLayout.init(container).centerY(view).radius(6).widthMatchParent(view, 30).heightWrapContent();
    }

    @Override
    public SPCommonDialog show() {
        super.show();
        return this;
    }

    @Override
    public void hide() {
        // The window is nulled after dismissal, so later calls do nothing. The inner check covers
        // two hide animations both reaching Complete, which would otherwise dismiss twice.
        if (window != null) {
            SPAnimate.init(SPCommonDialog.this).on((state) -> {
                if (state == SPConstant.SPAnimateState.Complete) {
                    if (window != null) {
                        window.dismiss();
                        window = null;
                    }
                }
            }).hide(100);
        }
    }

    /**
     * Receives the dialog and the label text of the pressed button, confirm or cancel.
     */
    public interface OnAction {
        void onAction(SPCommonDialog dialog, String action);
    }

}
