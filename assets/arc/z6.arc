# z6: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "z6" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 90 100
anim walk
frame 0 0 90 100 0 0
frame 90 0 90 100 0 0
anim attack
frame 180 0 90 100 0 0
frame 0 100 90 100 0 0 key
frame 180 0 90 100 0 0
anim dead
frame 90 100 90 100 0 0
frame 90 100 90 100 0 0
frame 180 100 90 100 0 0 key
