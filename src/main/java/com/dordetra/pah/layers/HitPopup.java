/*
 * Shows a short-lived text label on the shared game layer. It grows and springs from near a given
 * point toward the upper middle of the window, then fades and removes itself. The constructor
 * starts both the scale and the move. When the move ends, endPopupShow starts the fade, and
 * endFade detaches the label. The shared game scene must exist when the constructor runs, since
 * the label is added to it.
 */
package com.dordetra.pah.layers;

import com.dordetra.pah.utils.FontUtil;
import com.dordetra.pah.utils.MultipleScreenUtil;

import org.cocos2d.actions.ease.CCEaseElasticOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class HitPopup {
	private CCLabel _label;
	public HitPopup(CGPoint fromPos, String msg) {
		 CGSize screenSize = CCDirector.sharedDirector().winSizeRef();
		 CGPoint toPos = CGPoint.ccp(screenSize.width/2f, screenSize.height * 0.8f);
		 
		 CCLabel label = FontUtil.makeLabel(msg, 48, ccColor3B.ccYELLOW);
		 label.setAnchorPoint(0.5f, 0.5f);
		 // Starts halfway between the source x and the screen centre, at the source height; e.g.
		 // source x 80 on an 800-wide window starts at 80 + (400 - 80) / 2 = 240.
		 float newposition = fromPos.x + ((toPos.x - fromPos.x)/2);
		 label.setPosition(newposition, fromPos.y);
		 label.setScale(MultipleScreenUtil.scaleFactors(0.2f));
		 
		 GameScene.getSharedGameScene().addChild(label, 15);
		 

		 // Grows over 0.6 s while the elastic move to the target takes 0.8 s.
		 CCScaleTo scale = CCScaleTo.action(0.6f, MultipleScreenUtil.scaleFactors(1.0f));
		 label.runAction(scale);
		 
		 CCEaseElasticOut ease = CCEaseElasticOut.action(CCMoveTo.action(0.8f, toPos), 0.3f);
		 
		 // endPopupShow and endFade are called by name, so they must stay public with these names.
		 CCCallFunc func = CCCallFunc.action(this, "endPopupShow");
		 CCSequence seq = CCSequence.actions(ease, func);
		 label.runAction(seq);
		 
		 _label = label;
	}
	
	public void endPopupShow() {
		CCFadeOut fade = CCFadeOut.action(1.0f);
		CCCallFunc func = CCCallFunc.action(this, "endFade");
		CCSequence seq = CCSequence.actions(fade, func);
		_label.runAction(seq);
	}
	
	public void endFade() {
		_label.removeFromParentAndCleanup(true);
	}
}
