/*
 * Holds one chat message and its body, and moves them between JSON and Android Parcels. For JSON,
 * Jackson builds each object through its no-argument constructor and fills it through the setters.
 * For Parcels, each class writes its fields in a fixed order and reads them back in the same order
 * in a private constructor reached through its CREATOR; the message writes its body as a nested
 * Parcelable. The body also turns itself into JSON text in toString(), through one shared
 * ObjectMapper.
 */
package com.sohu.focus.lib.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * One chat message, as the websocket carries it (JSON) and as intents carry it (Parcelable).
 * type 1 text, 2 image, 4 the server's acknowledgement of my message (id, serverTime), 5/6 system
 * notices, 13 forced unregister. sendor 1 = sent by me, 2 = received; reader 0 = unread.
 * "stability" (Parcelable's default getStability() on newer Android) is no part of the JSON.
 */
@JsonIgnoreProperties(value = {"stability"}, ignoreUnknown = true)
public class ChatMessage implements Parcelable {

    private long id;
    private long from;
    private long to;
    private long sessionId;
    private long groupId;
    // In milliseconds: AnnouncementAdapter turns it straight into a Date.
    private long createTime;
    private long serverTime;
    private int type;
    private int status;
    private int clientType;
    private int sendor;
    private int reader;
    private int stage;
    private boolean isRace;
    private MessageContent content;

    // Needed by Jackson, which creates the object and then fills it through the setters.
    public ChatMessage() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private ChatMessage(Parcel in) {
        id = in.readLong();
        from = in.readLong();
        to = in.readLong();
        sessionId = in.readLong();
        groupId = in.readLong();
        createTime = in.readLong();
        serverTime = in.readLong();
        type = in.readInt();
        status = in.readInt();
        clientType = in.readInt();
        sendor = in.readInt();
        reader = in.readInt();
        stage = in.readInt();
        // The boolean travels as an int: 1 reads back as true, and any other value as false.
        isRace = in.readInt() == 1;
        // A body written as null reads back as null; MessageContent's class loader lets the Parcel
        // find its CREATOR.
        content = in.readParcelable(MessageContent.class.getClassLoader());
    }

    /**
     * The body of a message. MessageManager stores it as its toString() text, which is its JSON.
     */
    @JsonIgnoreProperties(value = {"stability"}, ignoreUnknown = true)
    public static class MessageContent implements Parcelable {
        // One mapper serves every toString() call; an ObjectMapper may be shared across threads
        // once configured, and this one is never reconfigured.
        private static final ObjectMapper MAPPER = new ObjectMapper();

        private String content;
        private String imageUrl;
        private String imageLocal;
        private String thumbnail;
        private boolean landscape;
        private long originalUid;

        public MessageContent() {
        }

        // Makes a text-only body; the other fields keep their defaults (null, false, 0).
        public MessageContent(String content) {
            this.content = content;
        }

        // Reads in the order writeToParcel writes: four strings, the landscape int, then
        // originalUid.
        private MessageContent(Parcel in) {
            content = in.readString();
            imageUrl = in.readString();
            imageLocal = in.readString();
            thumbnail = in.readString();
            landscape = in.readInt() == 1;
            originalUid = in.readLong();
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageLocal() {
            return imageLocal;
        }

        public void setImageLocal(String imageLocal) {
            this.imageLocal = imageLocal;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public boolean isLandscape() {
            return landscape;
        }

        public void setLandscape(boolean landscape) {
            this.landscape = landscape;
        }

        public long getOriginalUid() {
            return originalUid;
        }

        public void setOriginalUid(long originalUid) {
            this.originalUid = originalUid;
        }

        @Override
        public String toString() {
            try {
                // Serializes through the getters, so the JSON keys are content, imageUrl,
                // imageLocal, thumbnail, landscape and originalUid.
                return MAPPER.writeValueAsString(this);
            } catch (JsonProcessingException e) {
                // A failure yields an empty string, so a stored body can be "".
                return "";
            }
        }

        @Override
        public int describeContents() {
            // 0: the flattened data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with MessageContent(Parcel): a new field goes into both at the
            // same place, or every later field reads the wrong bytes.
            dest.writeString(content);
            dest.writeString(imageUrl);
            dest.writeString(imageLocal);
            dest.writeString(thumbnail);
            dest.writeInt(landscape ? 1 : 0);
            dest.writeLong(originalUid);
        }

        // Android looks up this static CREATOR field by name to rebuild MessageContent objects
        // from Parcels.
        public static final Creator<MessageContent> CREATOR = new Creator<MessageContent>() {
            @Override
            public MessageContent createFromParcel(Parcel source) {
                return new MessageContent(source);
            }

            @Override
            public MessageContent[] newArray(int size) {
                return new MessageContent[size];
            }
        };
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getSendor() {
        return sendor;
    }

    public void setSendor(int sendor) {
        this.sendor = sendor;
    }

    public int getReader() {
        return reader;
    }

    public void setReader(int reader) {
        this.reader = reader;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /**
     * JSON key "isRace" (this getter and the field); "race" is read through setRace as well.
     */
    public boolean getIsRace() {
        return isRace;
    }

    public void setRace(boolean race) {
        this.isRace = race;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ChatMessage(Parcel) reads in this same order: seven longs, six ints, the isRace int,
        // then the body.
        dest.writeLong(id);
        dest.writeLong(from);
        dest.writeLong(to);
        dest.writeLong(sessionId);
        dest.writeLong(groupId);
        dest.writeLong(createTime);
        dest.writeLong(serverTime);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeInt(clientType);
        dest.writeInt(sendor);
        dest.writeInt(reader);
        dest.writeInt(stage);
        dest.writeInt(isRace ? 1 : 0);
        // Writes the body's class name before its fields, which readParcelable uses to find the
        // CREATOR; flags are passed on to the body.
        dest.writeParcelable(content, flags);
    }

    // Rebuilds messages carried in intents or bundles; newArray serves typed arrays of them.
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
