package widget;

/** A popup showing a list; dropDownView is its list while it is shown. */
public class PopupList {
    public DropDownListView dropDownView;
}
