package com.quavatro.ingkee.common.connection;

public class ConnectionInfo {
}
