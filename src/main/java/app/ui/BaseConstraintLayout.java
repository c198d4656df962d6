/*
 * Abstract ConstraintLayout base that also implements NestedScrollParent, with only a Context
 * constructor that passes straight through to ConstraintLayout.
 */
package app.ui;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import layout.NestedScrollParent;

/**
 * 自定义约束布局<br>
 * Note:<br>
 * DEFAULT_VALUE 默认值<br>
 * ConstraintLayout 约束布局
 */
public abstract class BaseConstraintLayout extends ConstraintLayout implements NestedScrollParent {

    public static final int DEFAULT_VALUE = 0;

    protected BaseConstraintLayout(Context context) {
        super(context);
    }
}
