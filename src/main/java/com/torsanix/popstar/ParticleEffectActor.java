package com.torsanix.popstar;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Shows a ParticleEffect on the stage: updated as the actor acts, drawn where the actor draws.
 */
public class ParticleEffectActor extends Actor {
	private ParticleEffect effect;

	public ParticleEffectActor(ParticleEffect effect) {
		this.effect = effect;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// parentAlpha and the actor's position are ignored; the effect draws at the position set
		// on it.
		effect.draw(batch);
	}
}
