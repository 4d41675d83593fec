/*
 * Jackson response model whose data is a list of sessions, each a message list plus a count;
 * unknown JSON properties are skipped at both levels.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSessionList extends BaseResponse {

    private static final long serialVersionUID = 7582007740251234853L;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Session implements Serializable {
        private static final long serialVersionUID = -5659599405852195974L;
        private ArrayList<ChatMessage> messages = new ArrayList<>();
        private int count;

        public Session() {
        }

        /**
         * Wraps one message into a new session; count stays 0.
         */
        public Session(ChatMessage message) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
        }
        /**
         * Same as the single-message form, but also sets the count.
         */
        public Session(ChatMessage message,int count) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<ChatMessage> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<ChatMessage> messages) {
            this.messages = messages;
        }
    }

    private ArrayList<Session> data;

    public ArrayList<Session> getData() {
        return data;
    }

    public void setData(ArrayList<Session> data) {
        this.data = data;
    }

    {
        // The initializer makes data an empty list by default, so a response without a data field
        // yields an empty list; an explicit JSON null still reaches setData as null.
        data = new ArrayList<>();
    }

}
