package com.evrinor.web.socket.model;

import java.io.Serializable;

/**
 * Message pushed over the chat connection; its type tells what changed on the server.
 */
public class DataInfo implements Serializable {
    private int Type;

    public int getType() {
        return Type;
    }
}
