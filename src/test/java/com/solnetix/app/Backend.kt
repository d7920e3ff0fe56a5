package com.solnetix.app

import stubs.StubServer

/** The stub shop server on a free local port, started once per test JVM; the app's base URL points at it. */
object Backend {
    val stub: StubServer by lazy {
        StubServer().also {
            it.start()
            System.setProperty("solnetix.api.url", it.baseUrl)
        }
    }
}
