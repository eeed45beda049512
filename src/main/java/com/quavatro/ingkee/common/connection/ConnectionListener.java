package com.quavatro.ingkee.common.connection;

public interface ConnectionListener {
}
