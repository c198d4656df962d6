package u1;

import java.util.List;

/**
 * A player listener: J is-playing changes, r playback state changes (1 idle, 2 buffering,
 * 3 ready, 4 ended), f and p errors, z loading, m play-when-ready, q item transitions and i
 * the first rendered frame.
 */
public interface w1_2 {
    void J(boolean isPlaying);
    void r(int playbackState);
    void A(int width, int height);
    void z(boolean isLoading);
    void a(int state);
    void f(r1_2 error);
    void p(r1_2 playerError);
    void u(w3.w_2 parameters);
    void q(b1_2 item, int reason);
    void o(int reason, boolean flag);
    void E(u1_2 event);
    void g(int i);
    void t(t1_2 state);
    void i();
    void e(int reason, x1_2 oldPosition, x1_2 newPosition);
    void k(List items);
    void h(boolean enabled);
    void d(n2.c_2 metadata);
    void s(i3.c_2 cues);
    void D(v1_2 commands);
    void m(int value, boolean flag);
    void c(int value);
    void j(boolean flag);
    void w(o2_2 tracks);
    void n(d1_2 mediaMetadata);
}
