/*
 * Parses a vote payload into three types. VoteInfoResponse wraps a VoteInfo as its data. VoteInfo
 * holds the title, a time window and a list of VoteItem entries, and VoteItem holds each entry's
 * name, avatar, id and vote count. isValid is the one check the class makes, and it should be
 * called before the vote is shown. Both nested types are Serializable and accept alternate JSON
 * key spellings for the avatar and id fields.
 */
package com.ralredor.tvlive.entity;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.resp.BaseRes;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VoteInfoResponse extends BaseRes {

    private VoteInfo data;

    public VoteInfo getData() {
        return data;
    }

    public void setData(VoteInfo data) {
        this.data = data;
    }


    public static class VoteInfo implements Serializable {

        private long endTime;
        private long startTime;
        private String vote;
        private String voteTitle;
        private List<VoteItem> voters;

        /**
         * TextUtils.isEmpty treats both null and "" as empty. A title "Q" with two voters gives
         * true, the same title with one voter gives false, and an empty title gives false whatever
         * voters holds. startTime, endTime and vote are not checked.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(voteTitle) && voters != null && voters.size() >= 2;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getVote() {
            return vote;
        }

        public String getVoteTitle() {
            return voteTitle;
        }

        public List<VoteItem> getVoters() {
            return voters;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setVote(String vote) {
            this.vote = vote;
        }

        public void setVoteTitle(String voteTitle) {
            this.voteTitle = voteTitle;
        }

        public void setVoters(List<VoteItem> voters) {
            this.voters = voters;
        }

    }

    public static class VoteItem implements Serializable {

        private String name;
        /**
         * Gson fills this field from either "avatar" or the alternate "avator" key. On output it
         * writes only "avatar".
         */
        @SerializedName(value = "avatar", alternate = {"avator"})
        private String avatar;
        /**
         * Accepts "voteId" or the alternate "voterId" on input, and always writes "voteId".
         */
        @SerializedName(value = "voteId", alternate = {"voterId"})
        private String voteId;
        /**
         * A long, so counts above the int range parse without overflow. It defaults to 0 when the
         * key is absent.
         */
        private long votes;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getVoteId() {
            return voteId;
        }


        public long getVotes() {
            return votes;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVoteId(String voteId) {
            this.voteId = voteId;
        }


        public void setVotes(long votes) {
            this.votes = votes;
        }
    }
}
