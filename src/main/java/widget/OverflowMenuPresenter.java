package widget;

/** A menu presenter that knows whether its overflow popup is up. */
public class OverflowMenuPresenter extends BaseMenuPresenter {
    public boolean showing;

    @Override
    public boolean showOverflowMenu() {
        showing = super.showOverflowMenu();
        overflowPopup.setOnDismissListener(menu -> showing = false);
        return showing;
    }

    public boolean isOverflowShowing() {
        return showing;
    }
}
