package com.quavatro.ingkee.common.connection;

public class DefaultConnectionListener implements ConnectionListener {

}
