/*
 * Base adapter that lets one EventListener receive clicks and long clicks for all rows. Each
 * ViewHolder registers itself as the click and long-click handler of its item view. When an event
 * fires, it finds the listener by going up to the parent RecyclerView and its adapter, so the
 * listener can be set or replaced after holders already exist.
 */
package com.cyvotor.portra.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerEventViewAdapter<T extends RecyclerEventViewAdapter.ViewHolder> extends RecyclerView.Adapter<T> {

    protected RecyclerEventViewAdapter.EventListener mEventListener;


    public void setEventListener(RecyclerEventViewAdapter.EventListener listener) {
        mEventListener = listener;
    }


    public interface EventListener {

        boolean onClick(View v, int itemPosition);

        boolean onLongClick(View v, int itemPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private RecyclerEventViewAdapter.EventListener getEventListener() {
            // The casts require the item view to be attached directly to a RecyclerView whose
            // adapter extends this class.
            RecyclerView parent = (RecyclerView) itemView.getParent();
            RecyclerEventViewAdapter adapter = (RecyclerEventViewAdapter) parent.getAdapter();
            return adapter.mEventListener;
        }

        @Override
        public void onClick(View v) {
            RecyclerEventViewAdapter.EventListener listener = getEventListener();
            if (listener != null) {
                listener.onClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            RecyclerEventViewAdapter.EventListener listener = getEventListener();
            if (listener != null) {
                return listener.onLongClick(v, getAdapterPosition());
            }

            // With no listener set, the long click is reported as not consumed.
            return false;
        }
    }
}
