package com.altavel.dumbo.event;

/**
 * Posted after the video videoId was deleted (delete true).
 */
public class DeleteVideoEvent {
    private boolean delete;
    private String videoId;

    public DeleteVideoEvent(boolean delete, String videoId) {
        this.delete = delete;
        this.videoId = videoId;
    }

    public boolean isDelete() {
        return delete;
    }

    public String getVideoId() {
        return videoId;
    }
}
