/*
 * Stand-in for the Getui push SDK's I/O layer: the task type that a connect listener is told has
 * finished. The stand-in runs no socket tasks, so it has no members.
 */
package com.igexin.base.lib.io;

public interface IoTask {
}
