/*
 * Acts as the only factory for this package's event objects. It cannot be instantiated itself;
 * callers use its nested Builder, which sits in the same package and can therefore reach the
 * package-private constructors of the event classes.
 */
package com.example.lxhz.bean.event;

public class RxEventHandler {

    /**
     * The private constructor means no RxEventHandler instance is ever created; it serves only as
     * a namespace for Builder.
     */
    private RxEventHandler() {
    }


    /**
     * Builder holds no state, and every method returns a new event, so separate calls never share
     * an instance.
     */
    public static class Builder {
        /**
         * num is passed straight through to the ExpandResult constructor without checks.
         */
        public ExpandResult buildExpandResult(String num) {
            return new ExpandResult(num);
        }

        public ContactsEvent buildContactsEvent() {
            return new ContactsEvent();
        }

        public UploadSuccessEvent buildUploadSuccessEvent() {
            return new UploadSuccessEvent();
        }

        public DiaryCreatedEvent buildDiaryCreatedEvent() {
            return new DiaryCreatedEvent();
        }

        public LogoutEvent buildLogoutEvent() {
            return new LogoutEvent();
        }

        public UserInfoUpdateEvent buildUserInfoUpdateEvent() {
            return new UserInfoUpdateEvent();
        }

        public ContactsBackUpEvent buildContactsBackUpEvent() {
            return new ContactsBackUpEvent();
        }

        /**
         * The isSuccess argument becomes the event's fixed flag, read through isSuccess().
         */
        public PaymentResultEvent buildPayEvent(boolean isSuccess) {
            return new PaymentResultEvent(isSuccess);
        }

        public EditDiaryEvent buildEditDiaryEvent(String id) {
            return new EditDiaryEvent(id);
        }

        /**
         * This event's constructor is public, so going through Builder here is a matter of
         * consistency rather than access.
         */
        public RegisterCompleteEvent buildRegisterCompleteEvent() {
            return new RegisterCompleteEvent();
        }

    }

}
