/*
 * Renders discussion posts as cards and routes user actions back to the list that owns them,
 * chosen by the fragmentName string ("my_post_fragment" or "all_post_fragment"). Each bind fills
 * text, topic tokens, the optional post image, counters and icons, then wires click handlers. Like
 * taps update the row at once and then ask the owning fragment to call the like API. Taps on the
 * comment area or card open CommentsActivity with request code 200, and its result is later
 * handled by the pager adapter. Share builds a deep link and opens the system chooser, and report
 * delegates to the owning fragment's dialog.
 */
package com.weldalin.adapters.discussion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldalin.autoCompleteTextview.ContactsCompletionView;
import com.weldalin.autoCompleteTextview.Person;
import com.weldalin.fragments.discussion.AllPostsFragment;
import com.weldalin.fragments.discussion.MyPostsFragment;
import com.weldalin.modals.ModalDisussion;
import com.weldalin.paras.CommentsActivity;
import com.weldalin.paras.R;
import com.weldalin.views.CircleImageView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class AdpaterDiscussionPost extends RecyclerView.Adapter<AdpaterDiscussionPost.MyViewHolder> {

    /**
     * Scratch array rebuilt on every bind for the current row's topics; it is shared adapter
     * state, so it only holds the most recently bound post.
     */
    Person[] people;
    ArrayList<ModalDisussion> arrayListDiscussion = new ArrayList<>();
    View viewLikeUnLike;
    /**
     * Static, so one image loader and one set of display options (memory and disk caching) serve
     * every instance of this adapter.
     */
    static DisplayImageOptions imgDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
    static ImageLoader imageLoader = ImageLoader.getInstance();
    String fragmentName = "";
    Context context;
    ImageLoaderConfiguration config;
    MyPostsFragment myPostsFragment;
    AllPostsFragment allPostsFragment;


    public AdpaterDiscussionPost(Context context, ArrayList<ModalDisussion> arrayListDiscussion, String fragmentName, MyPostsFragment myPostsFragment, AllPostsFragment allPostsFragment) {
        this.context = context;
        this.arrayListDiscussion = arrayListDiscussion;
        // Universal Image Loader settings: a 41943040-byte (40 MiB) memory cache, a 104857600-byte
        // (100 MiB) disk cache and 10 loader threads, applied to the shared static loader.
        config = new ImageLoaderConfiguration.Builder(context).memoryCacheSize(41943040).discCacheSize(104857600).threadPoolSize(10).build();
        imageLoader.init(config);
        this.fragmentName = fragmentName;
        // Only the fragment matching fragmentName is kept and the other reference stays null, so
        // every later delegation checks fragmentName before using it. Any other name keeps
        // neither, and like and report taps then do nothing.
        if (fragmentName.equals("my_post_fragment")) {
            this.myPostsFragment = myPostsFragment;
        } else if (fragmentName.equals("all_post_fragment")) {
            this.allPostsFragment = allPostsFragment;
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_discuss_post, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rows are not recycled, so additions such as topic tokens and layout rules start from a
        // fresh view and never pile up across posts.
        holder.setIsRecyclable(false);
        final ModalDisussion modalDisussion = arrayListDiscussion.get(position);
        holder.tv_username.setText(modalDisussion.getUsername());
        // The post time is a numeric string parsed as a long for the relative-time view; a
        // non-numeric value throws a NumberFormatException.
        holder.tv_post_time.setReferenceTime(Long.parseLong(modalDisussion.getTimeofPost()));
        holder.tv_description.setText(modalDisussion.getDescription());
        // Comma-separated topics become one token each, e.g. "java,android" gives two Person
        // tokens with an empty second field.
        if (modalDisussion.getTopics().contains(",")) {
            String[] array = modalDisussion.getTopics().split(",");
            people = new Person[array.length];
            for (int i = 0; i < array.length; i++) {
                Person person = new Person(array[i], "");
                people[i] = person;
            }
            showTopics(holder.searchView,people);
        } else {
            Person person = new Person(modalDisussion.getTopics(), "");
            people = new Person[1];
            people[0] = person;
            holder.searchView.addObject(people[0]);
        }
        // The literal string "NULL" marks a post without an image; the image block is then hidden.
        if (modalDisussion.getUserImage().toString().equals("NULL")) {
            holder.layout_post_img.setVisibility(View.GONE);
        } else {
            // Only values containing "http" are loaded. Both the comment/like bar and the divider
            // view are moved below the image block so they do not overlap it. Anything else hides
            // the block.
            if (modalDisussion.getUserImage().toString().contains("http")) {
                holder.layout_post_img.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams)holder.layout_comment_like.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.layout_post_img);
                ((RelativeLayout.LayoutParams)holder.view.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.layout_post_img);
                imageLoader.displayImage(modalDisussion.getUserImage().toString(),holder.img_post,imgDisplayOptions);
            } else
                holder.layout_post_img.setVisibility(View.GONE);
        }

        // A count of "0" shows the label "comment"; any other value, e.g. "3", shows "3 comments".
        if (modalDisussion.getCommentCount().equals("0"))
            holder.tv_comment.setText("comment");
        else
            holder.tv_comment.setText(modalDisussion.getCommentCount()+" comments");

        // A zero like count shows no number, only the like icon.
        if(modalDisussion.getLikeCount().equals("0"))
            holder.tv_like_count.setText("");
        else
            holder.tv_like_count.setText(modalDisussion.getLikeCount());

        // The report icon appears only in the all-posts list: grey when report_status is "0", red
        // otherwise. In the my-posts list the whole report container is hidden.
        if(fragmentName.equals("all_post_fragment")) {
            if (modalDisussion.getReport_status().equals("0"))
                holder.img_report_post.setImageDrawable(context.getResources().getDrawable(R.drawable.report_grey));
            else
                holder.img_report_post.setImageDrawable(context.getResources().getDrawable(R.drawable.report_red));
        }else
            holder.img_report.setVisibility(View.GONE);

        // An isLike value of "1" means the current user liked the post, shown in blue; any other
        // value is shown grey.
        if(modalDisussion.getIsLike().equals("1")) {
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.dark_blue));
            holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blue));
        }else {
            holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.light_grey_dark));
            holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_grey));
        }

        // The row is updated before the API call. The new count comes from the model's stored
        // count, not from the text shown, e.g. stored "5" with isLike "1" shows "4" and sends "0",
        // while isLike "0" shows "6" and sends "1". A non-numeric count throws in parseInt.
        holder.layout_count_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isLikeStatus = modalDisussion.getIsLike();

                if (fragmentName.equals("my_post_fragment")) {

                    if (isLikeStatus.equals("1")) {
                        holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.light_grey_dark));
                        holder.tv_like_count.setText("" + (Integer.parseInt(modalDisussion.getLikeCount()) - 1));
                        holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_grey));
                        myPostsFragment.StartLikeUnLikeApi("0", modalDisussion.getId(),position);
                    } else {
                        holder.tv_like_count.setText("" + (Integer.parseInt(modalDisussion.getLikeCount()) + 1));
                        holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.dark_blue));
                        holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blue));
                        myPostsFragment.StartLikeUnLikeApi("1", modalDisussion.getId(),position);

                    }
                } else if (fragmentName.equals("all_post_fragment")) {
                    if (isLikeStatus.equals("1")) {
                        holder.tv_like_count.setText("" + (Integer.parseInt(modalDisussion.getLikeCount()) - 1));
                        holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.light_grey_dark));
                        holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_grey));
                        allPostsFragment.StartLikeUnLikeApi("0", modalDisussion.getId(),position);

                    } //for like
                    else {

                        holder.tv_like_count.setText("" + (Integer.parseInt(modalDisussion.getLikeCount()) + 1));
                        holder.tv_like_count.setTextColor(context.getResources().getColor(R.color.dark_blue));
                        holder.img_Like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_blue));
                        allPostsFragment.StartLikeUnLikeApi("1", modalDisussion.getId(),position);


                    }

                }
            }
        });


        // Opens the comments screen for this post. It passes the post model, its list position as
        // a string, and the fragment name so the result can be sent back to the right list. The
        // context must be an Activity for startActivityForResult.
        holder.layout_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("modal", arrayListDiscussion.get(position));
                        intent.putExtra("ListPos", "" + position);
                        intent.putExtra("fragmentName", fragmentName);
                        ((Activity) context).startActivityForResult(intent, 200);

                    }
        });

        // A tap anywhere on the card does the same as the comment area: it starts CommentsActivity
        // with request code 200 and the same three extras.
        holder.parent_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentsActivity.class);
                        intent.putExtra("modal", arrayListDiscussion.get(position));
                        intent.putExtra("ListPos", "" + position);
                        intent.putExtra("fragmentName", fragmentName);
                        ((Activity) context).startActivityForResult(intent, 200);
                    }
        });

        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is built from post fields, with text fields percent-encoded.
                // LikeStatus is always sent as 0.
                String link="http://share.example/storeWebservice/deeplinking.php?postid="
                        +arrayListDiscussion.get(position).getId()
                        +"&&username="+Uri.encode(arrayListDiscussion.get(position).getUsername())
                        +"&&description="+Uri.encode(arrayListDiscussion.get(position).getDescription())
                        +"&&date="+arrayListDiscussion.get(position).getTimeofPost()
                        +"&&Topics="+Uri.encode(arrayListDiscussion.get(position).getTopics())
                        +"&&imageUri="+Uri.encode(String.valueOf(arrayListDiscussion.get(position).getUserImage()))
                        +"&&LikeStatus=0"
                        +"&&otherUserId="+modalDisussion.getUserid();
                // Any remaining spaces are percent-encoded, e.g. "new job" becomes "new%20job".
                String url=link.replace(" ","%20");
                shareLink(url);
            }
        });


        // Opens the report dialog of whichever fragment owns this list, passing the post id and
        // its row position.
        holder.img_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentName.equals("my_post_fragment"))
                    myPostsFragment.showReportDialog(modalDisussion.getId(), position);
                else if(fragmentName.equals("all_post_fragment"))
                    allPostsFragment.showReportDialog(modalDisussion.getId(),position);
            }
        });
    }

    /**
     * Wraps the URL in a plain-text ACTION_SEND intent inside a chooser. FLAG_ACTIVITY_NEW_TASK
     * lets the start succeed even when the context is not an Activity.
     */
    private void shareLink(String url) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        Intent intent= Intent.createChooser(shareIntent,"Share with Your Friends");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    @Override
    public int getItemCount() {
        return arrayListDiscussion.size();
    }

    /**
     * Caches the card's child views once per inflated row; img_report is the clickable container
     * and img_report_post is the icon inside it.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_user;
        TextView tv_username;
        RelativeTimeTextView tv_post_time;
        TextView tv_description;
        TextView tv_comment;
        TextView tv_like_count;
        ContactsCompletionView searchView;
        LinearLayout layout_comment;
        LinearLayout layout_post_img;
        LinearLayout img_report;
        LinearLayout layout_count_like;
        LinearLayout layout_comment_like;
        RelativeLayout parent_layout;
        ImageView img_post;
        ImageView img_Like;
        LinearLayout img_share;
        ImageView img_report_post;
        View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_user = (CircleImageView) itemView.findViewById(R.id.img_user);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_post_time = (RelativeTimeTextView) itemView.findViewById(R.id.tv_post_time);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_like_count = (TextView) itemView.findViewById(R.id.tv_like_count);
            searchView = (ContactsCompletionView) itemView.findViewById(R.id.searchView);
            layout_comment = (LinearLayout) itemView.findViewById(R.id.layout_comment);
            layout_post_img = (LinearLayout) itemView.findViewById(R.id.layout_post_img);
            img_report = (LinearLayout) itemView.findViewById(R.id.img_report);
            layout_count_like = (LinearLayout)itemView.findViewById(R.id.layout_count_like);
            layout_comment_like = (LinearLayout) itemView.findViewById(R.id.layout_comment_like);
            parent_layout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            img_post = (ImageView)itemView.findViewById(R.id.img_post);
            img_Like = (ImageView)itemView.findViewById(R.id.img_Like);
            img_share = (LinearLayout) itemView.findViewById(R.id.img_share);
            img_report_post = (ImageView)itemView.findViewById(R.id.img_report_post);
            view = itemView.findViewById(R.id.view);

        }
    }

    /**
     * Adds each prepared token to the topic view in array order, e.g. two topics add two tokens.
     */
    private void showTopics(ContactsCompletionView completionView, Person[] people) {
        for (int a = 0; a < people.length; a++) {
            completionView.addObject(this.people[a]);
        }
    }

    /**
     * Swaps in a new list reference and redraws all rows; later binds and clicks index into the
     * new list.
     */
    public void UpdateList(ArrayList<ModalDisussion> arrayList) {
        this.arrayListDiscussion = arrayList;
        notifyDataSetChanged();
    }


}
