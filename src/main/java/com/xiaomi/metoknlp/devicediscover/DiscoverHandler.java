/*
 * Runs each message while holding the lock on owner.b. Code 0 passes a HashMap payload to the
 * owner, codes 1 and 3 end by calling owner.c(), and code 2 or any unknown code does nothing.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class DiscoverHandler extends Handler {
   final n owner;

   DiscoverHandler(n owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      synchronized(this.owner.b) {
         switch(message.what) {
         case 0:
            HashMap result = (HashMap)message.obj;
            n.access$4700(this.owner, result);
            break;
         case 1:
            this.owner.d_3 = 0;
            if(this.owner.g != null) {
               this.owner.g.cancel(true);
            }

            this.owner.c();
            break;
         case 2:
         default:
            break;
         // This label still matches even though it comes after default. A null obj skips only the
         // text step, so owner.c() runs either way.
         case 3:
            if(message.obj != null) {
               String text = (String)message.obj;
               if(this.owner.e != null) {
                  this.owner.e.d(text);
               }
            }

            this.owner.c();
         }

      }
   }
}
