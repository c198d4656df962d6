package n2;

import android.os.Parcelable;

import u1.c1_2;
import u1.m0_2;

/**
 * One entry of a media file's metadata. a() and c() give the format and bytes of metadata it
 * wraps, b fills the entry into the media metadata being built.
 */
public interface b_2 extends Parcelable {

    m0_2 a();

    byte[] c();

    void b(c1_2 builder);
}
