package com.quarorel.photoselector;

public final class R {
  private R() {
  }
}
