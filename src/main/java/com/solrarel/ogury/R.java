package com.solrarel.ogury;

public final class R {
  public static final class style {
    public static final int Presage_Theme_Transparent=0x7f050006;
  }
}
