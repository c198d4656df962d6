package widget;

/** A menu presenter that knows whether its overflow popup is up. */
public class OverflowMenuPresenter extends k_2 {
    public boolean showing;

    @Override
    public boolean l() {
        showing = super.l();
        overflowPopup.setOnDismissListener(menu -> showing = false);
        return showing;
    }

    public boolean isOverflowShowing() {
        return showing;
    }
}
