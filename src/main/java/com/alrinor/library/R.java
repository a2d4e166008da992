package com.alrinor.library;

public final class R {
}
