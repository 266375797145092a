/*
 * Full description of one room: its id and live status, the machine's camera streams, the goods in
 * it and the game settings. The whole object travels in a Parcel as its Gson JSON, and toJson
 * gives that same string. RoomStatBean is shared with RoomListInfo and RoomArrInfo and has
 * setters, so a status received elsewhere can be written into this room in place.
 */
package com.pridatra.catchtoy.bean;

import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class RoomInfo extends JsonParcelable {
    private RoomInfoBean roomInfo;
    private MachineInfoBean machineInfo;
    private GoodsInfoBean goodsInfo;
    private GameInfoBean gameInfo;

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return machineInfo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Gson rebuilds every nested bean from the JSON string, so the object read from a Parcel is a
     * fresh copy of the whole tree.
     */
    public static final Parcelable.Creator<RoomInfo> CREATOR = creator(RoomInfo.class);

    public static class RoomInfoBean {
        private String id;
        private RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public RoomStatBean getRoomStat() {
            return roomStat;
        }

        /**
         * Replaces the status object. Passing the bean from another reply shares that instance, so
         * later changes to it show here too.
         */
        public void setRoomStat(RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }

        public static class RoomStatBean {
            // 0 idle, 1 playing, -1 stopped
            private int status;
            /**
             * A missing key reads as 0 here. The queue index below uses -1 for not queued, so a
             * missing index reads as place 0 instead.
             */
            private int queuingNumber;
            // -1 = not queued
            private int myQueuingIndex;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }
        }
    }

    /**
     * The camera list is null when absent. Each entry pairs a stream string with its location.
     */
    public static class MachineInfoBean {
        private List<CameraBean> camera;

        public List<CameraBean> getCamera() {
            return camera;
        }

        public static class CameraBean {
            private String live;
            // "top", "front" or "right"
            private String location;

            public String getLive() {
                return live;
            }

            public String getLocation() {
                return location;
            }
        }
    }

    // carries ToyInfo's keys too: it is converted to ToyInfo through toJson()
    public static class GoodsInfoBean {
        private String id;
        private String name;
        private String image;
        /**
         * The coin is a string here but an int in ToyInfo. When this bean's JSON is read as
         * ToyInfo, Gson turns "30" into 30, and a non-numeric value makes the parse throw. Keys
         * ToyInfo has no field for, such as poster and images, are skipped on that read.
         */
        private String coin;
        private int totalRoomNumber;
        private int inuseRoomNumber;
        private String poster;
        private List<String> images;

        public String getCoin() {
            return coin;
        }

        public String getPoster() {
            return poster;
        }

        public List<String> getImages() {
            return images;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Both values are strings, unlike the int waitUser in QueueOkInfo, so they must be parsed
     * before any arithmetic.
     */
    public static class GameInfoBean {
        private String game_end;
        private String wait_user;

        public String getGame_end() {
            return game_end;
        }

        public String getWait_user() {
            return wait_user;
        }
    }
}
