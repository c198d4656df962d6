// Stand-in for Material's SideSheetBehavior: the type TypedDelegate's type-4 role holds; no member is called.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
}
