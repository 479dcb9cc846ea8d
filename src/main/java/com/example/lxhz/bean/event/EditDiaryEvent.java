package com.example.lxhz.bean.event;

/**
 * Asks the diary list to open diary id for editing.
 */
public class EditDiaryEvent {

    private String id;

    public EditDiaryEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
