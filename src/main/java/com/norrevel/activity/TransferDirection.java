/*
 * Two-valued enum that marks a transfer as a send or a receive.
 */
package com.norrevel.activity;

enum TransferDirection {
    Send, Receive
}
