/*
 * Holds a search result split into a channel list and a program list. Each item has an id and a
 * name, and a program item adds a program id by extending the channel item. isEmpty returns true
 * only when both lists are null or empty, so callers can test for no results without null-checking
 * either list.
 */
package com.ralredor.tvlive.entity;

import java.util.List;

public class SearchHotEntity {

    private List<ChannelItem> channel;


    private List<ProgramItem> program;

    public List<ChannelItem> getChannel() {
        return channel;
    }

    public List<ProgramItem> getProgram() {
        return program;
    }

    public boolean isEmpty() {
        if ((program == null || program.isEmpty())
                && (channel == null || channel.isEmpty())) {
            return true;
        }
        return false;
    }

    public void setChannel(List<ChannelItem> channel) {
        this.channel = channel;
    }

    public void setProgram(List<ProgramItem> program) {
        this.program = program;
    }

    public static class ChannelItem {
        String id;
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Inherits id and name, so program items can also be read through the ChannelItem getters.
     */
    public static class ProgramItem extends ChannelItem {
        String program_id;

        public String getProgram_id() {
            return program_id;
        }

        public void setProgram_id(String program_id) {
            this.program_id = program_id;
        }
    }
}
