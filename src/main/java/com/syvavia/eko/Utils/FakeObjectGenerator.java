/*
 * Supplies hard-coded sample content: lists of questions, ranked users and comments, built from
 * the three plain data holders nested below. Each generator creates a new ArrayList and new holder
 * objects on every call, fills each holder through its setters and appends it, so list order is
 * exactly the order the entries are written here. No state is kept between calls, so callers may
 * change the returned lists and objects without affecting later calls. Images are int drawable
 * resource ids, while times, points and ranks are ready-made display strings rather than numbers.
 */
package com.syvavia.eko.Utils;

import com.syvavia.eko.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and static nested types, so nothing here needs an instance of the
 * outer class, and the nested holders can be created on their own.
 */
public class FakeObjectGenerator {

    /*
    |--------------------------------------------------------------------------
    | What's hot topics fake generator
    |--------------------------------------------------------------------------
    */

    public static List<QuestionObject> generateWhatsHotTopics() {
        // Yields three entries, each with a different forum label. No holder has an id field, so
        // anything keyed on these entries has to use list position or field values.
        List<QuestionObject> questionObjectList = new ArrayList<>();

        QuestionObject questionObject = new QuestionObject();
        questionObject.setQuestionTitle("How will Vision 2030 help with SME businesses in the country?");
        questionObject.setForum("Business development");
        questionObject.setForumImage(R.drawable.empire);
        questionObject.setUserImage(R.drawable.abdul);
        questionObject.setUserName("Omar");
        // Post times are fixed relative labels, not computed from a clock, so they never age while
        // the app runs; the three entries go from newest to oldest (12m, 40m, 3h).
        questionObject.setPostTime("12m ago");
        questionObjectList.add(questionObject);

        QuestionObject questionObject1 = new QuestionObject();
        questionObject1.setQuestionTitle("What’s your opinion about upcoming changes towards Saudi Arabia’s Tourism within the next in 5 years?");
        questionObject1.setForum("Economy & Planning");
        questionObject1.setForumImage(R.drawable.hongkong);
        questionObject1.setUserImage(R.drawable.nadeem);
        questionObject1.setUserName("Rami");
        questionObject1.setPostTime("40m ago");
        questionObjectList.add(questionObject1);

        QuestionObject questionObject2 = new QuestionObject();
        questionObject2.setQuestionTitle("What are the innovation you expect to see in Vision 2030?");
        questionObject2.setForum("Innovation");
        questionObject2.setForumImage(R.drawable.london);
        questionObject2.setUserImage(R.drawable.zaid);
        questionObject2.setUserName("Tariq");
        questionObject2.setPostTime("3h ago");
        questionObjectList.add(questionObject2);

        return questionObjectList;
    }

    /*
    |--------------------------------------------------------------------------
    | Economy topics fake generator
    |--------------------------------------------------------------------------
    */

    public static List<QuestionObject> generateEconomyTopics() {
        // Yields four entries that all share one forum label, so the forum field cannot separate
        // them; the forum image does vary, though the first and last entries use the same one.
        List<QuestionObject> questionObjectList = new ArrayList<>();

        QuestionObject questionObject = new QuestionObject();
        questionObject.setQuestionTitle("What’s your opinion about Moving Saudi Arabia's economy beyond oil?");
        questionObject.setForum("Economy & Planning");
        questionObject.setForumImage(R.drawable.hongkong);
        questionObject.setUserImage(R.drawable.zaid);
        questionObject.setUserName("Tariq");
        // Ages rise down the list (5h, 6h, 11h, 13h), so insertion order is already newest first.
        questionObject.setPostTime("5h ago");
        questionObjectList.add(questionObject);

        QuestionObject questionObject1 = new QuestionObject();
        // A question close to this one also appears in the hot list, but with slightly different
        // wording and a different author and time, so matching entries across the two lists by
        // exact title would not pair them.
        questionObject1.setQuestionTitle("What’s your opinion about upcoming changes towards Saudi Arabia’s Tourism within the next 5 years?");
        questionObject1.setForum("Economy & Planning");
        questionObject1.setForumImage(R.drawable.london);
        questionObject1.setUserImage(R.drawable.fakhr);
        questionObject1.setUserName("Karim");
        questionObject1.setPostTime("6h ago");
        questionObjectList.add(questionObject1);

        QuestionObject questionObject2 = new QuestionObject();
        questionObject2.setQuestionTitle("What is your opinion about National Transformation Program?");
        questionObject2.setForum("Economy & Planning");
        questionObject2.setForumImage(R.drawable.empire);
        questionObject2.setUserImage(R.drawable.yousef);
        questionObject2.setUserName("Hadi");
        questionObject2.setPostTime("11h ago");
        questionObjectList.add(questionObject2);

        QuestionObject questionObject3 = new QuestionObject();
        questionObject3.setQuestionTitle("What is your opinion about a “green card” system to give resident expatriates more rights to live and work in the kingdom over the long term?");
        questionObject3.setForum("Economy & Planning");
        questionObject3.setForumImage(R.drawable.hongkong);
        questionObject3.setUserImage(R.drawable.nadeem);
        questionObject3.setUserName("Rami");
        questionObject3.setPostTime("13h ago");
        questionObjectList.add(questionObject3);

        return questionObjectList;
    }

    /*
    |--------------------------------------------------------------------------
    | Ranking users fake generator
    |--------------------------------------------------------------------------
    */

    public static List<UserRankingObject> generateUsers(){
        // Yields five entries with ranks 1 to 5 and points falling from 10,030 to 3,800. Position
        // and rank agree only because of the insertion order here; nothing sorts the list.
        List<UserRankingObject> userRankingObjectList = new ArrayList<>();

        UserRankingObject userRankingObject = new UserRankingObject();
        userRankingObject.setUserName("Omar Haddad");
        userRankingObject.setUserImage(R.drawable.abdul);
        userRankingObject.setUserRole("Business development manager, CEO office");
        userRankingObject.setLastContributionTime("10m ago");
        // Points are a formatted string with a thousands separator and a unit. Comparing them as
        // strings puts "9,010 points" after "10,030 points", so any numeric ordering must parse
        // out the digits first.
        userRankingObject.setUserPoints("10,030 points");
        // Rank is also text, so it sorts by characters: "10" would come before "2" if ranks ever
        // went past nine.
        userRankingObject.setUserRank("1");
        userRankingObjectList.add(userRankingObject);

        UserRankingObject userRankingObject1 = new UserRankingObject();
        userRankingObject1.setUserName("Karim Nasser");
        userRankingObject1.setUserImage(R.drawable.fakhr);
        userRankingObject1.setUserRole("Innovation strategist, Innovation department");
        userRankingObject1.setLastContributionTime("20m ago");
        userRankingObject1.setUserPoints("9,010 points");
        userRankingObject1.setUserRank("2");
        userRankingObjectList.add(userRankingObject1);

        UserRankingObject userRankingObject2 = new UserRankingObject();
        userRankingObject2.setUserName("Tariq Saleh");
        userRankingObject2.setUserImage(R.drawable.zaid);
        userRankingObject2.setUserRole("Business analyst, Corporate strategy office");
        userRankingObject2.setLastContributionTime("3m ago");
        userRankingObject2.setUserPoints("6,700 points");
        userRankingObject2.setUserRank("3");
        userRankingObjectList.add(userRankingObject2);

        UserRankingObject userRankingObject3 = new UserRankingObject();
        userRankingObject3.setUserName("Hadi Farouk");
        // Here rank is set before the image, unlike the entries above; the order has no effect
        // because each setter writes its own field.
        userRankingObject3.setUserRank("4");
        userRankingObject3.setUserImage(R.drawable.yousef);
        userRankingObject3.setUserRole("Head of operations, Operations Division");
        // Contribution times do not follow rank: ranks 3 to 5 all read "3m ago", which is more
        // recent than ranks 1 and 2.
        userRankingObject3.setLastContributionTime("3m ago");
        userRankingObject3.setUserPoints("5,800 points");
        userRankingObjectList.add(userRankingObject3);

        UserRankingObject userRankingObject4 = new UserRankingObject();
        userRankingObject4.setUserName("Rami Aziz");
        userRankingObject4.setUserRank("5");
        userRankingObject4.setUserImage(R.drawable.nadeem);
        userRankingObject4.setUserRole("Vice president engineering, Engineering");
        userRankingObject4.setLastContributionTime("3m ago");
        userRankingObject4.setUserPoints("3,800 points");
        userRankingObjectList.add(userRankingObject4);

        return userRankingObjectList;
    }

    /*
    |--------------------------------------------------------------------------
    | Question comments fake generator
    |--------------------------------------------------------------------------
    */

    public static List<CommentObject> generateComments(){
        // Yields four comments. Each gets a name, image, role, time and text, but no forum or
        // forum image, so those CommentObject fields stay null and 0 for every entry built here.
        List<CommentObject> commentObjectList = new ArrayList<>();

        CommentObject commentObject = new CommentObject();
        commentObject.setUserName("Omar Haddad");
        commentObject.setUserImage(R.drawable.abdul);
        commentObject.setUserRole("Business development manager, CEO office");
        commentObject.setPostTime("3m ago");
        // The text is stored exactly as written, including the trailing space at the end of this
        // entry, so any display that needs trimmed text must trim it itself.
        commentObject.setComment("To enable this transformation, Saudi Arabia will need to accelerate the shift from its current government-led economic model to a more market-based approach. In the labor market, greater workforce participation by Saudi men and women is essential to achieve higher household income. Faster productivity growth requires better business regulation and more openness to competition, trade, and investment. ");
        commentObjectList.add(commentObject);

        CommentObject commentObject1 = new CommentObject();
        commentObject1.setUserName("Hadi Farouk");
        commentObject1.setUserImage(R.drawable.yousef);
        commentObject1.setUserRole("Head of operations, Operations Division");
        commentObject1.setPostTime("11m ago");
        commentObject1.setComment("Improved efficiency of spending and new revenue sources, possibly including taxes and higher domestic energy prices, can help ensure fiscal sustainability.");
        commentObjectList.add(commentObject1);

        CommentObject commentObject2 = new CommentObject();
        commentObject2.setUserName("Rami Aziz");
        commentObject2.setUserImage(R.drawable.nadeem);
        commentObject2.setUserRole("Vice president engineering, Engineering");
        commentObject2.setPostTime("12m ago");
        commentObject2.setComment("All stakeholders, including the private sector, foreign investors, and households, will need to be involved. And the state will need to embrace a new delivery philosophy while businesses adapt to a more competitive environment and the individual Saudi citizen takes more personal accountability.");
        commentObjectList.add(commentObject2);

        CommentObject commentObject3 = new CommentObject();
        commentObject3.setUserName("Karim Nasser");
        commentObject3.setUserImage(R.drawable.fakhr);
        commentObject3.setUserRole("Innovation strategist, Innovation department");
        commentObject3.setPostTime("12m ago");
        // This text is identical to the previous entry's, so the comment body alone cannot tell
        // the two apart.
        commentObject3.setComment("All stakeholders, including the private sector, foreign investors, and households, will need to be involved. And the state will need to embrace a new delivery philosophy while businesses adapt to a more competitive environment and the individual Saudi citizen takes more personal accountability.");
        commentObjectList.add(commentObject3);

        return commentObjectList;
    }

    /*
    |--------------------------------------------------------------------------
    | Question fake object
    |--------------------------------------------------------------------------
    */

    public static class QuestionObject {
        /**
         * Fields are package-private and have no initial values, so the strings start as null and
         * the image ids as 0 until a setter runs. The setters accept any value, null included,
         * without checks.
         */
        String questionTitle;
        String forum;
        String userName;
        String postTime;
        int forumImage;
        int userImage;

        public String getForum() {
            return forum;
        }

        public void setForum(String forum) {
            this.forum = forum;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        /**
         * The generators pass R.drawable constants to both image setters, so these ints are
         * resource ids; an image that was never set stays 0.
         */
        public int getForumImage() {
            return forumImage;
        }

        public void setForumImage(int forumImage) {
            this.forumImage = forumImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public int getUserImage() {
            return userImage;
        }

        public void setUserImage(int userImage) {
            this.userImage = userImage;
        }

    }

    /*
    |--------------------------------------------------------------------------
    | User fake object
    |--------------------------------------------------------------------------
    */

    public static class UserRankingObject {
        /**
         * Every field here is either display text or a drawable id, and there is no numeric score.
         * Ordering a list of these therefore depends on the order it was built in, or on parsing
         * the rank and points strings.
         */
        String userRank;
        String userName;
        int userImage;
        String userRole;
        String lastContributionTime;
        String userPoints;

        public String getUserRank() {
            return userRank;
        }

        public void setUserRank(String userRank) {
            this.userRank = userRank;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getUserImage() {
            return userImage;
        }

        public void setUserImage(int userImage) {
            this.userImage = userImage;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        public String getLastContributionTime() {
            return lastContributionTime;
        }

        public void setLastContributionTime(String lastContributionTime) {
            this.lastContributionTime = lastContributionTime;
        }

        public String getUserPoints() {
            return userPoints;
        }

        public void setUserPoints(String userPoints) {
            this.userPoints = userPoints;
        }

    }

    /*
    |--------------------------------------------------------------------------
    | Comments fake object
    |--------------------------------------------------------------------------
    */

    public static class CommentObject {
        /**
         * Repeats the user fields of the question holder and adds a role and the comment body. The
         * forum and forumImage accessors exist, but the shown generator leaves them unset.
         */
        String userName;
        int userImage;
        String userRole;
        String postTime;
        String forum;
        int forumImage;
        String comment;

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }

        public String getForum() {
            return forum;
        }

        public void setForum(String forum) {
            this.forum = forum;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getForumImage() {
            return forumImage;
        }

        public void setForumImage(int forumImage) {
            this.forumImage = forumImage;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public int getUserImage() {
            return userImage;
        }

        public void setUserImage(int userImage) {
            this.userImage = userImage;
        }

    }

}
