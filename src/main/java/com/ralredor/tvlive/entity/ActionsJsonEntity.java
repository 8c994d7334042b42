package com.ralredor.tvlive.entity;

import java.util.List;

/**
 * An actions document: the list of its actions.
 */
public class ActionsJsonEntity {

    private List<ActionJsonEntity> actions;

    public List<ActionJsonEntity> getActions() {
        return actions;
    }

    public void setActions(List<ActionJsonEntity> actions) {
        this.actions = actions;
    }
}
