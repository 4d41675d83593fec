/*
 * Serializable holder for a list of entries, each pairing a consultant id with a group id.
 */
package com.sohu.focus.lib.chat.model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHouseInputMsgModel implements Serializable {

  private static final long serialVersionUID = 3934368705599953450L;
  private ArrayList<NewHouseInputMsgData> message;

  {
    // Starts as an empty list so getMessage() is non-null until setMessage replaces it.
    message = new ArrayList<>();
  }

  public ArrayList<NewHouseInputMsgData> getMessage() {
    return message;
  }

  public void setMessage(ArrayList<NewHouseInputMsgData> message) {
    this.message = message;
  }

  /**
   * Plain entry with no checks; consultantId defaults to 0 and groupId to null.
   */
  public static class NewHouseInputMsgData implements Serializable {
    private static final long serialVersionUID = 8930177446657369281L;
    private long consultantId;
    private String groupId;

    public long getConsultantId() {
      return consultantId;
    }

    public void setConsultantId(long consultantId) {
      this.consultantId = consultantId;
    }

    public String getGroupId() {
      return groupId;
    }

    public void setGroupId(String groupId) {
      this.groupId = groupId;
    }


  }


}
