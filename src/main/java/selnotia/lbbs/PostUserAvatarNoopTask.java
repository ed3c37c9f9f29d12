/*
 * Posted by PostUserAvatarCallback after an avatar loads; its run does nothing.
 */
package selnotia.lbbs;

final class PostUserAvatarNoopTask implements Runnable {

    final PostUserAvatarCallback owner;

    PostUserAvatarNoopTask(PostUserAvatarCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

    }

}
