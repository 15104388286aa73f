package com.ixtafen.proxy;

public final class R {
    private R() {}
}
