/*
 * Jackson response model whose data is a container with an authenticated flag and a list of
 * sessions, each holding chat messages and a count; unknown properties are ignored on all three
 * classes.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionList extends BaseResponse {

    private static final long serialVersionUID = 7582007740253234853L;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Session implements Serializable {
        private static final long serialVersionUID = -5659599405852195974L;
        private ArrayList<ChatMessage> messages = new ArrayList<>();
        private int count;

        public Session() {
        }

        /**
         * Wraps a single message; count keeps its default of 0.
         */
        public Session(ChatMessage message) {
            if (messages == null) {
                messages = new ArrayList<>();
            }
            messages.add(message);
        }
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

    /**
     * Middle layer between the response and its sessions; its list starts empty, so a missing
     * messages field gives an empty list rather than null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SessionContainer implements Serializable {
        private static final long serialVersionUID = -2914497770959630711L;
        /**
         * False unless the JSON sets it.
         */
        private boolean authenticated;
        private ArrayList<Session> messages = new ArrayList<>();

        public boolean isAuthenticated() {
            return authenticated;
        }

        public void setAuthenticated(boolean authenticated) {
            this.authenticated = authenticated;
        }

        public ArrayList<Session> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<Session> messages) {
            this.messages = messages;
        }
    }

    /**
     * Unlike the nested lists, data has no default, so getData() returns null when the response
     * omits it, and callers must check before reading the container.
     */
    private SessionContainer data;

    public SessionContainer getData() {
        return data;
    }

    public void setData(SessionContainer data) {
        this.data = data;
    }

}
