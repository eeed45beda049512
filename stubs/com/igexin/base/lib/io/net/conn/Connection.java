/*
 * Stand-in for the Getui push SDK's I/O layer: a connection that a connect task hands to its
 * SocketConnector. The stand-in opens no sockets, so it has no members.
 */
package com.igexin.base.lib.io.net.conn;

public class Connection {
}
