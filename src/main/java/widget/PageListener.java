package widget;

public interface PageListener {
    void onPageScrolled(int position, float offset);

    void onIndexChanged(int index);

    void onSessionChanged(int state);
}
