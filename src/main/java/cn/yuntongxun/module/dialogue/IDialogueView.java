/*
 * Callback a screen implements to receive the conversation found by DialoguePresenterImpl.
 */
package cn.yuntongxun.module.dialogue;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface IDialogueView extends IBaseMvpView {
    void success(DialogueModel dialogueModel);
}
